/*
 * Copies a stored consultation to a new id on AppExecutors.EXECUTOR and delivers the result on the
 * main thread through onPostExecute. copyConsultation reads the source by consultationId. When
 * targetId differs, it builds a consultation holding the source's question, patient details,
 * department, image, member id and authorization, saves it, and copies the source's picture file.
 * deliverResult passes the consultation to the callback, or syncs targetId from the server when no
 * source was found.
 */
package com.ralsadex.mhs.phone.chat.initiator.consultation;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.e.StoragePaths;

import java.io.File;

final class CopyConsultationTask extends AsyncTask<Void, Void, ImConsultation>
{
    final Context context;
    final long consultationId;
    final long targetId;
    final ConsultationHelper.ConsultationCallback callback;

    CopyConsultationTask(Context context, long consultationId, long targetId, ConsultationHelper.ConsultationCallback callback)
    {
        this.context = context;
        this.consultationId = consultationId;
        this.targetId = targetId;
        this.callback = callback;
    }

    @Override
    protected ImConsultation doInBackground(Void... params)
    {
        return copyConsultation(params);
    }

    @Override
    protected void onPostExecute(ImConsultation consultation)
    {
        deliverResult(consultation);
    }

    protected ImConsultation copyConsultation(Void... params)
    {
        ConsultationManager consultationManager = ConsultationManager.getInstance(context);

        ImConsultation consultation = consultationManager.getConsultation(consultationId);

        if (consultation == null)
        {
            consultation = null;
        }
        else if (consultationId != targetId)
        {
            UserInfo userInfo = UserSession.getCurrentUser(context);

            ImConsultation targe = new ImConsultation();

            targe.setId(targetId);
            targe.setQuestion(consultation.question);
            targe.setSex(consultation.sex);
            targe.setAge(consultation.age);
            targe.setDeptId(consultation.deptId);
            targe.setDeptName(consultation.deptName);
            targe.setImage(consultation.image);
            // The owner is the currently signed-in user rather than the source's user, and both
            // time fields are reset to now, so the copy appears as newly created.
            targe.setUserId(userInfo.userId);
            targe.setRecentMessage(consultation.question);
            targe.setCreateTime(System.currentTimeMillis());
            targe.setRecentMessageTime(System.currentTimeMillis());
            //add memID and auth
            targe.memberId = consultation.memberId;
            targe.authorization = consultation.authorization;

            consultationManager.saveConsultation(targe);

            // copy the stored picture of the source consultation to the new one
            if (!TextUtils.isEmpty(consultation.image))
            {
                StringBuilder sBuilder = new StringBuilder(StoragePaths.getConsultDir());

                // The path follows the layout saveImageFile writes, for example .../7/7 for id 7.
                // The copy is made with move false, so the source consultation keeps its picture.
                sBuilder.append("/").append(consultationId).append("/").append(consultationId);

                String path = sBuilder.toString();

                File file = new File(path);

                if (file.exists())
                {
                    ConsultationHelper.saveImageFile(path, targetId, false);
                }
            }

            // The copy, not the source, is what the callback receives.
            consultation = targe;
        }

        return consultation;
    }

    protected void deliverResult(ImConsultation consultation)
    {
        super.onPostExecute(consultation);

        if (consultation == null)
        {
            // When no source consultation exists locally, the target id is synced from the server
            // with discussMode true; the callback then receives that result or null.
            ConsultationHelper.syncConsultationDetail(context, targetId, true, callback);
        }
        else if (callback != null)
        {
            callback.onConsultationLoaded(consultation);
        }
    }
}
