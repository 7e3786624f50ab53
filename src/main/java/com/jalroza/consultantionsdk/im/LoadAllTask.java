/*
 * Background read behind ConsultationManager.loadAll. doInBackground fetches the current owner's
 * consultations from ImSqlManager. onPostExecute hands them to the callback held in the owner's
 * shared listener field at that moment, with status 1 whether or not a list came back.
 */
package com.jalroza.consultantionsdk.im;

import android.os.AsyncTask;

import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.util.AppConfig;

import java.util.ArrayList;

class LoadAllTask extends AsyncTask<Void, Void, ArrayList<ImConsultation>> {

    final ConsultationManager owner;

    LoadAllTask(ConsultationManager owner) {
        this.owner = owner;
    }

	@Override
	protected ArrayList<ImConsultation> doInBackground(Void... params) {

		return ImSqlManager.getInstance().getConsultationsByOwner(AppConfig.ownerId);

	}

	@Override
	protected void onPostExecute(ArrayList<ImConsultation> data) {
		super.onPostExecute(data);
		if (data == null) {
			owner.listener.onSummaryListLoaded(1,null);

		} else {
			owner.listener.onSummaryListLoaded(1,data);
		}
	}

}
