/*
 * Describes a grid of xaxisCnt by yaxisCnt cells and the seats placed in it. Each seat has an id,
 * a studentName and x and y positions. All values are read as given. Nothing here checks that a
 * seat lies inside the grid or that two seats do not share a position.
 */
package com.edu.xlb.xlbappv3.entity;

import java.util.List;

/** The seating chart of a class; id 0 is an empty seat. */
public class SeatListBean {
    private int xaxisCnt;
    private int yaxisCnt;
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

    public static class SeatsBean {
        private int id;
        private String studentName;
        private int xaxis;
        private int yaxis;

        public int getId() {
            return id;
        }

        public String getStudentName() {
            return studentName;
        }

        public int getXaxis() {
            return xaxis;
        }

        public int getYaxis() {
            return yaxis;
        }
    }
}
