/*
 * Declares AttrIndex, a final class with no fields or methods.
 */
package com.sytetor.galaxys4.attrs;

public final class AttrIndex
{
}
