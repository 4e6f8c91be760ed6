/*
 * Holds one week of the course table as a two-level tree. The week has a list of time nodes, each
 * with a name and start and end times, and each node holds its courses. Each course names its
 * class, teacher, week day, date and node. Every value is read-only, and lists that were never
 * filled are null, so callers must check before iterating.
 */
package com.edu.xlb.xlbappv3.entity;

import java.util.List;

/** A week of the course table: time nodes, each with its courses; ifred 1 = unread adjustments. */
public class CoursePMBean {
    private int ifred;
    /**
     * weekDays is stored as given; nothing here ties it to how many distinct WeekDay values the
     * courses carry.
     */
    private int weekDays;
    private List<TimeNodesBean> timeNodes;

    public int getIfred() {
        return ifred;
    }

    public int getWeekDays() {
        return weekDays;
    }

    public List<TimeNodesBean> getTimeNodes() {
        return timeNodes;
    }

    public static class TimeNodesBean {
        private String nodeName;
        private String startTime;
        private String endTime;
        private int tmpletType;
        private List<CoursesBean> courses;

        public String getNodeName() {
            return nodeName;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getTmpletType() {
            return tmpletType;
        }

        public List<CoursesBean> getCourses() {
            return courses;
        }

        public static class CoursesBean {
            private int ID;
            private String CourseName;
            private String ClassName;
            private String TeacherName;
            private int TeacherId;
            private String WeekDay;
            private String DayDate;
            /**
             * Each course carries its own TimeNodeId, StartTime and EndTime besides those of the
             * enclosing node, and nothing here checks that they agree.
             */
            private int TimeNodeId;
            private String StartTime;
            private String EndTime;

            public int getID() {
                return ID;
            }

            public String getCourseName() {
                return CourseName;
            }

            public String getClassName() {
                return ClassName;
            }

            public String getTeacherName() {
                return TeacherName;
            }

            public int getTeacherId() {
                return TeacherId;
            }

            public String getWeekDay() {
                return WeekDay;
            }

            public String getDayDate() {
                return DayDate;
            }

            public int getTimeNodeId() {
                return TimeNodeId;
            }

            public String getStartTime() {
                return StartTime;
            }

            public String getEndTime() {
                return EndTime;
            }
        }
    }
}
