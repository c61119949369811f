/*
 * An empty class with no members. MyViewFlowsChild holds a public field of this type.
 */
package com.obdario.control.viewflow;

public class ViewFlowHost {
}
