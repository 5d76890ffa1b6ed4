/*
 * Holds one dated record with three numbered slots, each made of an in time, an out time and a
 * status, all kept as strings with plain getters and setters.
 */
package com.fenlenia.mobile.bean.checkon;

public class StaffRecord {

     /**
      * This one date applies to all three slots below.
      */
     private String date;
     /**
      * Slot 1. Slots 2 and 3 repeat the same in/out/status pattern, so code that walks the slots
      * must call the numbered accessors one by one, for example getIntime2 for slot 2.
      */
     private String intime1;
     private String outtime1;
     /**
      * Status is free text, and no set of allowed values is enforced here.
      */
     private String status1;
     private String intime2;
     private String outtime2;
     private String status2;
     private String intime3;
     private String outtime3;
     /**
      * There is no fourth slot, so one record holds at most three in/out pairs.
      */
     private String status3;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIntime1() {
        return intime1;
    }

    public void setIntime1(String intime1) {
        this.intime1 = intime1;
    }

    public String getOuttime1() {
        return outtime1;
    }

    public void setOuttime1(String outtime1) {
        this.outtime1 = outtime1;
    }

    public String getStatus1() {
        return status1;
    }

    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public String getIntime2() {
        return intime2;
    }

    public void setIntime2(String intime2) {
        this.intime2 = intime2;
    }

    public String getOuttime2() {
        return outtime2;
    }

    public void setOuttime2(String outtime2) {
        this.outtime2 = outtime2;
    }

    public String getStatus2() {
        return status2;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    public String getIntime3() {
        return intime3;
    }

    public void setIntime3(String intime3) {
        this.intime3 = intime3;
    }

    public String getOuttime3() {
        return outtime3;
    }

    public void setOuttime3(String outtime3) {
        this.outtime3 = outtime3;
    }

    public String getStatus3() {
        return status3;
    }

    public void setStatus3(String status3) {
        this.status3 = status3;
    }
}
