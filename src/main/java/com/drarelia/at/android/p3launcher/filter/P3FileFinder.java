package com.drarelia.at.android.p3launcher.filter;

import java.io.File;
import java.io.FileFilter;

public class P3FileFinder implements FileFilter
{
	@Override
	public boolean accept(File file)
	{
		// Wenn es eine PDF - Datei ist, return true
		if(file.getName().endsWith("pdf"))
		{
			return true;
		}
		
		return false;
	}
}
