package com.drarelia.at.android.p3launcher.objects;

/**
 * A file of the downloads folder, by its bare name (FileFinderImpl lists them, FileAdapter shows
 * them, DeleteFileEvent carries one).
 */
public class FileObject
{
	private String fileName = null;
	
	public FileObject(String fileName)
	{
		this.fileName = fileName;
	}
	
	public String getFileName()
	{
		return fileName;
	}
}
