/*
 * Holds ifmark, ifdo and totalCount as public ints defaulting to 0; the fields can be read
 * directly or through the accessors, which add no checks.
 */
package com.edu.xlb.xlbappv3.entity;

public class GetLikesBean
{
	public int ifmark;
	public int ifdo;

	public int getIfmark()
	{
		return ifmark;
	}

	public void setIfmark(int ifmark)
	{
		this.ifmark = ifmark;
	}

	public int getIfdo()
	{
		return ifdo;
	}

	public void setIfdo(int ifdo)
	{
		this.ifdo = ifdo;
	}

	public int totalCount;

	public int getTotalCount()
	{
		return totalCount;
	}

	public void setTotalCount(int totalCount)
	{
		this.totalCount = totalCount;
	}

}
