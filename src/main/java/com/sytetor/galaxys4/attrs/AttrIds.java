/*
 * Holds named int arrays of attribute ids. Each array is passed whole as the attrs argument of
 * Context.obtainStyledAttributes, and index i of the returned TypedArray reads entry i, so
 * reordering entries shifts the index every reader uses.
 */
package com.sytetor.galaxys4.attrs;

public final class AttrIds
{

	public static final int[] colorAttrs = 
	{
		2130771968,
		2130771969,
		2130771970
	};
	
	public static final int[] sizeAttrs = 
	{
		2130772005
	};
	
	/**
	 * IconPreferenceScreen reads this at index 0 as its icon drawable.
	 */
	public static final int[] iconAttrs = 
	{
		2130772006
	};
	
	public static final int[] imagesAttrs = 
	{
		2130772007
	};
	
	public static final int[] gradientAttrs = 
	{
		2130771971,
		2130771972,
		2130771973
	};
	
	public static final int[] textAttrs = 
	{
		2130771974,
		2130771975,
		2130771976,
		2130771977,
		2130771978,
		2130771979,
		2130771980,
		2130771981,
		2130771982,
		2130771983,
		2130771984,
		2130771985,
		2130771986,
		2130771987,
		2130771988,
		2130771989
	};
	
	public static final int[] shadowAttrs = 
	{
		2130772008,
		2130772009
	};
	
	public static final int[] paddingAttrs = 
	{
		2130771990,
		2130771991,
		2130771992,
		2130771993
	};
	
	public static final int[] borderAttrs = 
	{
		2130771994,
		2130771995,
		2130771996,
		2130771997,
		2130771998,
		2130771999,
		2130772000,
		2130772001,
		2130772002,
		2130772003,
		2130772004
	};
	
}
