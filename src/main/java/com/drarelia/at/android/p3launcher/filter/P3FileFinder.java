package com.drarelia.at.android.p3launcher.filter;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

public class P3FileFinder implements FileFilter
{
	@Override
	public boolean accept(File file)
	{
		// Wenn es eine PDF - Datei ist, return true
		if(file.isFile() && file.getName().toLowerCase(Locale.ROOT).endsWith(".pdf"))
		{
			return true;
		}
		
		return false;
	}
}
