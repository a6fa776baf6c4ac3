/*
 * Rebuilds the search index on a background thread while a progress dialog and status text are
 * shown. doInBackground clears the vcstoken table and calls populateSearchIndex for i from 0 to 32
 * inside one transaction. The transaction is committed only if every call returns; an exception
 * leaves it unmarked, so endTransaction rolls it back. onPostExecute closes the dialog, notifies
 * the context, which must implement SelectionListener, and then hides the status text or shows the
 * error message.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

public class LoadDataTask extends AsyncTask<Void, Void, Void> {

  private TextView statusView;
  private ProgressDialog progressDialog;
  private Context context;
  private Boolean success;
  private String errorMessage;

  public LoadDataTask(ProgressDialog progressDialog, Context context, TextView statusView) {
    this.progressDialog = progressDialog;
    this.context = context;
    this.statusView = statusView;
  }

  @Override
  protected void onPreExecute() {
    // success is reset on each run so that onPostExecute reports only this run's outcome.
    success = false;
    progressDialog.show();
    statusView.setText("Veriler İşleniyor.");
    statusView.setVisibility(View.VISIBLE);
  }

  @Override
  protected Void doInBackground(Void... params) {
    QuranDatabaseHelper quranDatabaseHelper = QuranDatabaseHelper.getInstance(context);

    try {
      quranDatabaseHelper.database.beginTransaction();
      quranDatabaseHelper.database.execSQL("delete from vcstoken");

      for (int i = 0; i < 33; i++) {
        quranDatabaseHelper.populateSearchIndex(i);
        // Progress grows by 3 per pass and reaches 96 on the last one.
        progressDialog.setProgress(i * 3);
      }
      quranDatabaseHelper.database.setTransactionSuccessful();
      success = true;
    }
    catch (Exception ex) {
      errorMessage = ex.getMessage();
      // The error label is posted to the view because doInBackground runs off the UI thread.
      statusView.post(new Runnable() {
        @Override
        public void run() {
          statusView.setText("Bir Sorun Oluştu");
        }
      });
      success = false;
    }
    finally {
      quranDatabaseHelper.database.endTransaction();
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void aVoid) {
    super.onPostExecute(aVoid);
    progressDialog.dismiss();
    ((SelectionListener) context).onSelected("test");
    if (success) statusView.setVisibility(View.INVISIBLE);
    if (!success) {
      statusView.setText("Veriler işlenirken hata Oluştu="+ errorMessage);
    }
  }
}
