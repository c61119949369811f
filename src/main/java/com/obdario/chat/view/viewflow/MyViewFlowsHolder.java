/*
 * Declares an empty class with no members; MyViewFlowsChild holds one as a public field.
 */
package com.obdario.chat.view.viewflow;

public class MyViewFlowsHolder{
}
