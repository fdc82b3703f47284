/*
 * Two public constant arrays of attribute resource ids: nine ids in mainAttrs and two in
 * extraAttrs.
 */
package app.compress;

public final class ResourceIds {

	// Attribute resource ids.
	public static final int[] mainAttrs = {2130969273, 2130969274, 2130969275, 2130969276, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282};
	public static final int[] extraAttrs = {2130969272, 2130969277};
}
