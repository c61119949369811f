/*
 * Holds two strings fixed by the constructor; with no setters, the pair keeps its values after
 * creation.
 */
package com.obdario.view.model.bean;

public class StringPair {
 
    private String first;
 
    private String second;
 
    public StringPair(String first,String second){
    	this.first = first;
    	this.second = second;
    }
 
    public String getSecond() {
        return second;
    }
 
    public String getFirst() {
        return first;
    }
}
