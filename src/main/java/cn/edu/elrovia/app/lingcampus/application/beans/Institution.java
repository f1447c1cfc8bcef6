/*
 * Plain holder for one institution's id, icon, sort key and name, whose setters return this so an
 * instance can be filled in one chained expression. It does not override equals or hashCode, so
 * the list adapters compare and identify institutions by object identity.
 */
package cn.edu.elrovia.app.lingcampus.application.beans;

/**
 * 高校信息
 */
public class Institution {

    private String InstitutionId;

    private String InstitutionIcon;

    /**
     * The header adapter reads this key's first character as the group id and compares whole keys
     * to place dividers, so it has to be non-null and non-empty there.
     */
    private String InstitutionSortKey;

    private String InstitutionName;

    public String getInstitutionId() {
        return InstitutionId;
    }

    public Institution setInstitutionId(String institutionId) {
        InstitutionId = institutionId;
        return this;
    }

    public String getInstitutionIcon() {
        return InstitutionIcon;
    }

    public Institution setInstitutionIcon(String institutionIcon) {
        InstitutionIcon = institutionIcon;
        return this;
    }

    public String getInstitutionSortKey() {
        return InstitutionSortKey;
    }

    public Institution setInstitutionSortKey(String institutionSortKey) {
        InstitutionSortKey = institutionSortKey;
        return this;
    }

    public String getInstitutionName() {
        return InstitutionName;
    }

    public Institution setInstitutionName(String institutionName) {
        InstitutionName = institutionName;
        return this;
    }
}
