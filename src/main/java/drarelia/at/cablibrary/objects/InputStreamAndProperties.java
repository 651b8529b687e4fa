package drarelia.at.cablibrary.objects;

import java.io.InputStream;

/**
 * Will wrap an inputstream and provide its name or/and contentlength
 */
public class InputStreamAndProperties
{
	// the inputstream containing the data and attributes
	private InputStream is = null;

	// the properties of the inputstream
	private String fileName = null;
	/**
	 * -1 means the length is unknown; the two-argument constructor leaves it at -1.
	 */
	private long contentLength = -1;

	public InputStreamAndProperties (InputStream is, String fileName)
	{
		this.is = is;
		this.fileName = fileName;
	}

	public InputStreamAndProperties (InputStream is, String fileName, long ContentLength)
	{
		this.is = is;
		this.fileName = fileName;
		this.contentLength = ContentLength;
	}

	// ###########################################################################
	// Dao setter/getter
	// ###########################################################################

	public InputStream getIs ()
	{
		// This class never closes or reads the stream; it only hands it on.
		return is;
	}

	/**
	 * Only the stream can be replaced; fileName and contentLength stay as constructed.
	 */
	public void setIs (InputStream is)
	{
		this.is = is;
	}
	
	public String getFileName ()
	{
		return fileName;
	}

	public long getContentLength ()
	{
		return contentLength;
	}
}
