/*
 * Checked IOException subclass with no message; callers can catch it as any IOException.
 */
package com.huawei.android.cota.encrypt;

import java.io.IOException;

public class CEStreamExhausted extends IOException
{
	public CEStreamExhausted()
	{
	}
}
