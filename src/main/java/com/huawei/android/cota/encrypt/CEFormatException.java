/*
 * Checked IOException subclass whose message describes a format error.
 */
package com.huawei.android.cota.encrypt;

import java.io.IOException;

public class CEFormatException extends IOException
{
	public CEFormatException(String s)
	{
		super(s);
	}
}
