package com.drarelia.at.android.p3launcher.impl;

import android.content.Context;

import com.drarelia.at.android.p3launcher.filter.P3FileFinder;
import com.drarelia.at.android.p3launcher.interfaces.IFileFinder;
import com.drarelia.at.android.p3launcher.objects.FileObject;

import drarelia.at.cablibrary.singletons.CABLibrarySingleton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileFinderImpl implements IFileFinder
{
	private Context mContext = null;
	
	public FileFinderImpl(Context context)
	{
		this.mContext = context;
	}
	
	@Override
	public List<FileObject> getAllPDFFilesInPath()
	{
		List<FileObject> tmp = new ArrayList<FileObject>();
		
		// Pfad zum Downloads- Ordner
		String downloadsPath = CABLibrarySingleton.getInstance().getFacade().getDownloadsDir(this.mContext);
		
		// PDF- Dateien herausfiltern
		File file = new File(downloadsPath);
		// Only files whose names end in ".pdf", in any case, are listed.
		File[] files = file.listFiles(new P3FileFinder());
		
		// Ordner existiert nicht oder ist nicht lesbar
		if(files == null)
		{
			return tmp;
		}
		
		// Nach dem Dateinamen sortieren!
		Arrays.sort(files);
		
		// Alle Files in dem Downloads Verzeichnis in die Liste einfügen
		for(int i=0; i<files.length; i++)
		{
			// Only the bare name is kept, so users must rebuild the path from the downloads
			// directory.
			tmp.add(new FileObject(files[i].getName()));
		}
		
		// Gefundene PDF- Dateien zurückgeben
		return tmp;
	}
}
