package com.eltetra.archerfish.entity;

import java.util.HashMap;

/**
 * An exam report as v1/exam/group/{g}/exam/{e} returns it; data holds the report's fields.
 */
public class Exam {
    public String type;
    /** seconds */
    public Double exam_time;
    public HashMap<String, Object> data;
}
