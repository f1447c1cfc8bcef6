/*
 * Converts Chinese text to pinyin through a single lazily created instance. The instance keeps one
 * pinyin4j output format, fixed in the constructor and reused for every character that getSpelling
 * looks up.
 */
package cn.edu.elrovia.app.lingcampus.application.kits;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class CharacterParserKit {
    private static CharacterParserKit instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParserKit() {
        // Lowercase with no tone marks, so each syllable comes out as plain lowercase letters.
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParserKit getInstance() {
        if (instance == null) {
            // The instance is created on the first call to getInstance and reused after that.
            instance = new CharacterParserKit();
        }
        return instance;
    }

    /**
     * 每个汉字换成它的（第一个）拼音，其他字符原样保留，如 "北京1" 为 "beijing1"
     */
    public String getSpelling(String text) {
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            try {
                // pinyin4j returns null for a character with no pinyin, such as a digit or a Latin
                // letter.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination ignore) {
            }
            // If the format throws or the result is empty, pinyin stays null or empty and the
            // character itself is kept. For a character with several readings, only the first one
            // is used.
            builder.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
        }
        return builder.toString();
    }
}
