/*
 * Serializable data for one day's timetable: a date, a weekday label and numbered sections, each
 * holding one course with its name, place and teacher. The nested classes implement Serializable
 * too, so the whole object graph can be serialized.
 */
package cn.edu.elrovia.app.lingcampus.application.beans;

import java.io.Serializable;
import java.util.List;

public class Sections implements Serializable{

    /**
     * date : 2017-11-21
     * week : 星期二
     */

    public String date;
    public String week;
    public List<SectionsBean> sections;


    public static class SectionsBean implements Serializable {
        /**
         * section : 1
         */

        public CourseBean course;
        /**
         * The section number within the day, kept next to the course placed in that slot.
         */
        public int section;

        public static class CourseBean implements Serializable {
            /**
             * name : 软件工程
             * place : C313
             */

            public String name;
            public String place;
            public String teacher;

        }
    }
}
