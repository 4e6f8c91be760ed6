/*
 * Turns a loop label, a list of weekday numbers, a name and a time into a task XML fragment. The
 * constructor stores the fields and sorts the label into a type and a number. getTaskElement then
 * escapes the text values and writes one 0/1 element for each weekday.
 */
package com.edu.xlb.xlbappv3.smack.extension;

import org.jivesoftware.smack.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

// Builds the <task> element: time, type (frequency or duration), name, the count and a 0/1 flag per weekday.
public class TaskElementFormatter {

    private static final String FREQ = "frequency";
    private static final String DURA = "duration";
    private String type = "";
    private String time = "";
    private String name = "";
    private String data = "";
    /**
     * Weekday numbers, with 1 for Monday through 7 for Sunday. The constructor replaces this
     * default with the caller's list, which is kept by reference, not copied.
     */
    private List<Integer> week = new ArrayList<Integer>();

    public TaskElementFormatter(String loop, ArrayList<Integer> week, String name, String time) {
        setName(name);
        setTime(time);
        setWeek(week);
        // setLoop only writes type and data, so the order of these calls has no effect on the
        // result.
        setLoop(loop);
    }

    /**
     * A label containing 次 becomes a frequency and one containing 分钟 becomes a duration, and the
     * unit is stripped to leave the number. For example, "3次" gives frequency with data "3", and
     * "10分钟" gives duration with data "10". A label with neither unit leaves type and data as
     * empty strings.
     */
    private TaskElementFormatter setLoop(String loop) {
        if (loop.contains("次")) {
            this.type = FREQ;
            data = loop.replace("次", "");
        } else if (loop.contains("分钟")) {
            this.type = DURA;
            data = loop.replace("分钟", "");
        }
        return this;
    }

    private TaskElementFormatter setTime(String time) {
        this.time = time;
        return this;
    }

    private TaskElementFormatter setWeek(List<Integer> week) {
        this.week = week;
        return this;
    }

    private TaskElementFormatter setName(String name) {
        this.name = name;
        return this;
    }

    public String getTaskElement() {
        String escapedData = StringUtils.escapeForXML(data);
        // type is not escaped because it can only be one of the two constants or empty. Any type
        // other than frequency takes the duration branch. Each day is 1 when week contains its
        // number: for example, [1, 3] sets monday and wednesday to 1 and the rest to 0. Duplicates
        // and numbers outside 1 to 7 change nothing.
        return "<task time =\"" + StringUtils.escapeForXML(time) + "\" type=\"" + type + "\"" + " name=\"" + StringUtils.escapeForXML(name) + "\">" +
                (type.equals(FREQ) ? "<frequency>" + escapedData + "</frequency>" : "<duration>" + escapedData + "</duration>") +
                "<week><monday>" + (week.contains(1) ? 1 : 0) + "</monday>" +
                "<tuesday>" + (week.contains(2) ? 1 : 0) + "</tuesday>" +
                "<wednesday>" + (week.contains(3) ? 1 : 0) + "</wednesday>" +
                "<thursday>" + (week.contains(4) ? 1 : 0) + "</thursday>" +
                "<friday>" + (week.contains(5) ? 1 : 0) + "</friday>" +
                "<saturday>" + (week.contains(6) ? 1 : 0) + "</saturday>" +
                "<sunday>" + (week.contains(7) ? 1 : 0) + "</sunday>" +
                "</week></task>";
    }
}
