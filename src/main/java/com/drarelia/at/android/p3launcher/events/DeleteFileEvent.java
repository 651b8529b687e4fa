package com.drarelia.at.android.p3launcher.events;

import com.drarelia.at.android.p3launcher.objects.FileObject;

/**
 * Carries the FileObject that FileAdapter posts after a confirmed delete.
 */
public class DeleteFileEvent
{
	private FileObject file = null;
	
	/*
	 * Einfacher Konstruktor mit der zu löschenden Datei
	 */
	public DeleteFileEvent(FileObject obj)
	{
		this.file = obj;
	}
	
	public FileObject getFile()
	{
		return file;
	}
}
