/*
 * Downloads a PDF into the facade's downloads directory on a background thread, then opens it in
 * an external viewer. The task registers itself on the default EventBus when it is created and
 * unregisters in onPostExecute. In between, onPreExecute posts ShowDownloadDialogEvent, which this
 * same object receives on the main thread and answers by showing a cancelable dialog. A
 * CLOSE_DIALOG dialog event or the fallback dialog's button sets mCanceled, which the download
 * loop polls. doInBackground returns 0 on success or cancel and 1 on failure, and onPostExecute
 * uses that code to choose between opening the viewer and showing the error dialog.
 */
package drarelia.at.cablibrary.asyncTasks;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.events.DialogEvent;
import drarelia.at.cablibrary.events.DismissDialogEvent;
import drarelia.at.cablibrary.events.ProgressUpdateEvent;
import drarelia.at.cablibrary.events.ShowDownloadDialogEvent;
import drarelia.at.cablibrary.interfaces.ICABLibraryFacade;
import drarelia.at.cablibrary.objects.Dialog;
import drarelia.at.cablibrary.objects.DynamicDialogFragmentCallbackReturnObject;
import drarelia.at.cablibrary.objects.InputStreamAndProperties;
import drarelia.at.cablibrary.singletons.CABLibrarySingleton;
import drarelia.at.cablibrary.statics.Statics;
import drarelia.at.cablibrary.utils.HLog;
import drarelia.at.cablibrary.utils.UrlUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadPDFTask extends AsyncTask<String, Void, Integer>
{
    /**
     * This fallback progress dialog is used only when the facade dialog cannot be shown.
     */
    protected ProgressDialog mWorkingDialog = null;
    protected String mFileName = null;
    protected String mError = null;
    protected Context mContext = null;
    /**
     * Written by main-thread handlers and read by the download loop on the background thread;
     * volatile makes the write visible there.
     */
    protected volatile boolean mCanceled = false;
    private DialogFragment mDialogFragment = null;
    protected long mBytesRead = 0;

    public DownloadPDFTask(Context context)
    {
        mContext = context;
        // Registration has to happen before execute, since onPreExecute posts the event that shows
        // the dialog; it is undone in onPostExecute's finally block.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPreExecute()
    {
        EventBus.getDefault().post(new ShowDownloadDialogEvent());
    }

    @Override
    protected Integer doInBackground(String... sUrl)
    {
        final ICABLibraryFacade facade = CABLibrarySingleton.getInstance().getFacade();

        InputStream input = null;
        FileOutputStream output = null;

        try
        {
            byte data[] = new byte[4096];
            mBytesRead = 0;

            String downloadDir = facade.getDownloadsDir(mContext);

            // A null directory fails the task with code 1, which leads to the "could not save"
            // dialog.
            if (downloadDir == null)
            {
                return 1;
            }

            EventBus.getDefault().post(new ProgressUpdateEvent(0));

            // Only the first URL argument is used; UrlUtils supplies the file name together with
            // the stream and the content length.
            InputStreamAndProperties inPropsObject = UrlUtils.getPDFStreamAndFileName(sUrl[0]);
            input = inPropsObject.getIs();
            mFileName = inPropsObject.getFileName();

            File outFile = new File(downloadDir + "/" + mFileName);
            // Rejects a file name that would resolve outside the downloads directory, such as
            // "../x.pdf", with failure code 1.
            if (!isInsideDir(new File(downloadDir), outFile))
            {
                return 1;
            }

            BufferedInputStream bis = new BufferedInputStream(input);
            output = new FileOutputStream(outFile);

            int count = 0;

            // The loop stops at the end of the stream or as soon as mCanceled is set; a canceled
            // download leaves a partial file and still returns 0.
            while ((count = bis.read(data)) > 0 && !mCanceled)
            {
                if (count != -1)
                {
                    mBytesRead += count;
                    if (inPropsObject.getContentLength() != -1)
                    {
                        // Gives the percentage read so far: 2048 of 8192 bytes gives 25. No
                        // progress is posted when the length is unknown (-1).
                        int progress = new BigDecimal(mBytesRead * 100 / inPropsObject.getContentLength()).intValueExact();
                        EventBus.getDefault().post(new ProgressUpdateEvent(progress));
                    }
                }

                output.write(data, 0, count);
            }
        }
        catch (Exception ex)
        {
            // Any exception, including one from the path check or from a write, maps to code 1 and
            // keeps its message in mError.
            HLog.e(Statics.TAG, ex.getMessage());
            mError = ex.getMessage();
            return 1;
        }
        finally
        {
            // Both streams are closed on every path, and close failures are ignored, so they
            // cannot change the returned code.
            try
            {
                if (input != null)
                {
                    input.close();
                }

                if (output != null)
                {
                    output.close();
                }
            }
            catch (Exception e)
            {
            }
        }

        return 0;
    }

    @Override
    protected void onPostExecute(Integer iResult)
    {
        final ICABLibraryFacade facade = CABLibrarySingleton.getInstance().getFacade();
        try
        {
            if (mWorkingDialog != null)
            {
                mWorkingDialog.dismiss();
                mWorkingDialog = null;
            }

            Intent intent = null;

            // Code 0 opens the file and code 1 shows the failure dialog; any other code only runs
            // the cleanup in finally.
            switch (iResult)
            {
                case 0:
                    // The authority is the app's package name plus ".fileProviderKey", which must
                    // match a FileProvider declared by the app. The path is rebuilt from the same
                    // directory and file name used for writing.
                    Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProviderKey", new File(facade.getDownloadsDir(mContext) + "/" + mFileName));

                    try
                    {
                        // After a cancel, the partial file is not opened.
                        if (!mCanceled)
                        {
                            // This event is delivered at once to onEvent(DismissDialogEvent)
                            // below, because it is posted on the main thread while the task is
                            // still registered, so the download dialog closes before the viewer
                            // starts.
                            EventBus.getDefault().post(new DismissDialogEvent());
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, getMimeType(uri.toString()));
                            // Lets the viewer read the content URI without file access of its own.
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            mContext.startActivity(intent);
                        }
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        // This is thrown when no app handles the PDF type; the download dialog is
                        // closed and a message dialog is shown instead.
                        if (mDialogFragment != null)
                        {
                            mDialogFragment.dismiss();
                        }

                        CABLibrarySingleton.getInstance().
                                getFacade().
                                showDialog(
                                        "",
                                        mContext.getResources().getString(R.string.pdf_downloading_kein_PDF_reader_installiert),
                                        mContext.getResources().getString(R.string.pdf_downloading_ok_button_text),
                                        Dialog.ENUM_action_types.CLOSE_DIALOG, "",
                                        mContext,
                                        ((FragmentActivity) mContext).getSupportFragmentManager());
                    }

                    break;
                case 1:

                    if (mDialogFragment != null)
                    {
                        mDialogFragment.dismiss();
                    }

                    CABLibrarySingleton.getInstance().
                            getFacade().
                            showDialog(
                                    "",
                                    mContext.getResources().getString(R.string.pdf_downloading_konnte_nicht_speichern),
                                    mContext.getResources().getString(R.string.pdf_downloading_ok_button_text),
                                    Dialog.ENUM_action_types.CLOSE_DIALOG, "",
                                    mContext,
                                    ((FragmentActivity) mContext).getSupportFragmentManager());

                    break;
                default:
                    break;
            }

        }
        catch (Exception ex)
        {
            HLog.d(Statics.TAG, ex.getMessage());
        }
        finally
        {
            if (mDialogFragment != null)
            {
                mDialogFragment.dismiss();
            }

            // Unregistering here ends event delivery to this task, so later dialog events no
            // longer reach it.
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DismissDialogEvent dismissEvent)
    {
        if (mDialogFragment != null)
        {
            mDialogFragment.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DialogEvent<DynamicDialogFragmentCallbackReturnObject> event)
    {
        // Any dialog event whose return object has the type CLOSE_DIALOG counts as a cancel.
        if (event.getReturnObject() != null)
        {
            if (event.getReturnObject().getType() == Dialog.ENUM_action_types.CLOSE_DIALOG)
            {
                mCanceled = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowDownloadDialogEvent progressUpdateEvent)
    {
        // This runs on the main thread in answer to the event posted by onPreExecute; if a cancel
        // arrived first, no dialog is shown.
        if (!mCanceled)
        {
            try
            {
                mCanceled = false;

                // The dialog's button carries the CLOSE_DIALOG action, which onEvent(DialogEvent)
                // treats as a cancel.
                mDialogFragment =
                        CABLibrarySingleton.getInstance()
                                .getFacade()
                                .showDialog("", mContext.getResources().getString(R.string.pdf_downloading_text), mContext.getResources().getString(R.string.pdf_downloading_abbrechen_button_text), Dialog.ENUM_action_types.CLOSE_DIALOG, "",
                                        mContext,
                                        ((FragmentActivity) mContext).getSupportFragmentManager());
            }
            catch (Exception ex)
            {
                HLog.d(Statics.TAG, "Problem!");
                ex.printStackTrace();

                // If the facade dialog fails, for example because the context is not a
                // FragmentActivity, a plain ProgressDialog with its own cancel button is shown
                // instead.
                mWorkingDialog = new ProgressDialog(mContext);
                mWorkingDialog.setTitle("");
                mWorkingDialog.setMessage(mContext.getResources().getString(R.string.pdf_downloading_text));
                mWorkingDialog.setButton(mContext.getResources().getString(R.string.pdf_downloading_abbrechen_button_text), new
                        DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                mWorkingDialog.dismiss();
                                mWorkingDialog = null;
                                mCanceled = true;
                            }
                        });
                mWorkingDialog.show();
            }
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException
    {
        // Canonical paths resolve "." and ".." segments and symbolic links. The trailing separator
        // keeps a sibling such as "/dl2/a.pdf" from passing for the base "/dl".
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator))
        {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    private String getMimeType(String url)
    {
        String type = null;
        // The type is looked up from the extension of the content URI string, so ".pdf" gives
        // "application/pdf"; an unknown extension leaves the type null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);

        if (extension != null)
        {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }

        return type;
    }
}
