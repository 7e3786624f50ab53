/*
 * Background read behind ConsultationManager.loadById: it wraps at most one stored consultation in
 * a list and delivers it to the callback it was built with.
 */
package com.jalroza.consultantionsdk.im;

import android.os.AsyncTask;

import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.callback.SummaryListCallback;
import com.jalroza.consultantionsdk.model.ImConsultation;

import java.util.ArrayList;

class LoadByIdTask extends AsyncTask<Void, Void, ArrayList<ImConsultation>> {

    final  ConsultationManager owner;

    final long id;

    final SummaryListCallback listener;


    LoadByIdTask(ConsultationManager owner, long id, SummaryListCallback listener) {
        this.owner = owner;
        this.id = id;
        this.listener = listener;
    }

    @Override
    protected ArrayList<ImConsultation> doInBackground(Void... params) {
		// An id with no stored row gives an empty list and status 1. Only an exception gives null,
		// which onPostExecute reports as status 0 with a null list.
		try {
			ArrayList<ImConsultation> list = new ArrayList<ImConsultation>();
			ImConsultation bean = ImSqlManager.getInstance()
					.getConsultationById(id);
			if (bean != null) {
				list.add(bean);
			}

			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	protected void onPostExecute(ArrayList<ImConsultation> data) {
		super.onPostExecute(data);
		if (data == null) {
			listener.onSummaryListLoaded(0,null);

		} else {
			listener.onSummaryListLoaded(1, data);
		}
	}

}
