/*
 * Empty abstract base type for view layouts; it declares no members.
 */
package com.q2.vertifi.views;

public abstract class ViewLayoutBase
{
}
