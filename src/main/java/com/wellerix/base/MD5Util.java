/*
 * MD5 of a file as 32 lowercase hex characters, the form the update manifest's md5 takes.
 */
package com.wellerix.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Util
{
	/**
	 * Returns null when the file can't be read, a missing file included.
	 */
	public static String getFileMD5String(final File file)
	{
		try
		{
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			final InputStream in = new FileInputStream(file);
			final byte buffer[] = new byte[8 * 1024];
			int len;
			while ((len = in.read(buffer)) != -1)
			{
				digest.update(buffer, 0, len);
			}
			in.close();
			final StringBuilder md5 = new StringBuilder();
			for(final byte b : digest.digest())
			{
				md5.append(String.format("%02x", b & 0xff));
			}
			return md5.toString();
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
