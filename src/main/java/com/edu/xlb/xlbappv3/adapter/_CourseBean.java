/*
 * Declares getters only for a course's total and att counts and a seat grid. The grid has counts
 * along two axes and a list of seats, each placed by xaxis and yaxis and carrying a student's id,
 * name, head image and attendance state.
 */
package com.edu.xlb.xlbappv3.adapter;

import java.util.List;

/** Attendance of one course (appatten/course.json): counts and the seating chart. */
public class _CourseBean {
    private int total;
    private int att;
    private SeatDataBean seatData;

    public int getTotal() {
        return total;
    }

    public int getAtt() {
        return att;
    }

    public SeatDataBean getSeatData() {
        return seatData;
    }

    public static class SeatDataBean {
        /**
         * Grid size along each axis; each seat's xaxis and yaxis give its place within these
         * counts.
         */
        private int xaxisCnt;
        private int yaxisCnt;
        /**
         * Seats are listed with their own coordinates, so the list order need not follow the grid.
         */
        private List<SeatsBean> seats;

        public int getXaxisCnt() {
            return xaxisCnt;
        }

        public int getYaxisCnt() {
            return yaxisCnt;
        }

        public List<SeatsBean> getSeats() {
            return seats;
        }

        /** A seat; id 0 is an empty seat. iType is the student's attendance state. */
        public static class SeatsBean {
            private int id;
            private int studentId;
            private String studentName;
            private String headImg;
            private int xaxis;
            private int yaxis;
            private int iType;

            public int getId() {
                return id;
            }

            public int getStudentId() {
                return studentId;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getHeadImg() {
                return headImg;
            }

            public int getXaxis() {
                return xaxis;
            }

            public int getYaxis() {
                return yaxis;
            }

            public int getIType() {
                return iType;
            }
        }
    }
}
