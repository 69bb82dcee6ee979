/*
 * Holds four constant int arrays of fixed ids, with lengths one, three, five and one, shared as
 * public static fields.
 */
package app.util;

public final class AttrIds {
	public static final int[] FIRST_ATTRS = new int[] {2130903313};
	public static final int[] SECOND_ATTRS = new int[] {2130903096, 2130903525, 2130903526};
	public static final int[] THIRD_ATTRS = new int[] {2130903235, 2130903236, 2130903665, 2130903666, 2130903674};
	public static final int[] FOURTH_ATTRS = new int[] {2130903340};
}
