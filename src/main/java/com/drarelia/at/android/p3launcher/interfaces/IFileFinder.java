/*
 * Contract for listing the PDF files of a folder as FileObject entries.
 */
package com.drarelia.at.android.p3launcher.interfaces;

import com.drarelia.at.android.p3launcher.objects.FileObject;

import java.util.List;

public interface IFileFinder
{
	public List<FileObject> getAllPDFFilesInPath();
}
