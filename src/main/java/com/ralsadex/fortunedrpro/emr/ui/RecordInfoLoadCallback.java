/*
 * Writes a loaded health record into EMRHealthRecordFrg, but only when the result code is 200 and
 * a record is present. It sets the summary, treatment, description, diagnosis and medicine texts,
 * splits the comma-separated image id lists into the fragment's arrays, and calls showImages to
 * start the downloads. Any other code leaves the screen unchanged.
 */
package com.ralsadex.fortunedrpro.emr.ui;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.api.HealthRecordApi;
import com.ralsadex.mhs.phone.http.bean.record.HealthRecord;

class RecordInfoLoadCallback implements HealthRecordApi.HealthRecordCallback
{
    final EMRHealthRecordFrg owner;

    RecordInfoLoadCallback(EMRHealthRecordFrg owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResult(Integer resultCode, HealthRecord result)
    {
        if (200 == resultCode.intValue() && result != null)
        {
            String sex = "";
            // A sex code of 1 shows the female string; any other value shows male.
            if(result.sex == 1){
				sex = owner.getString(R.string.female);
			}else{
				sex = owner.getString(R.string.male);
			}
            owner.memberInfo = result.memberName + "," + sex + "," + result.age;
            owner.consultContentTv.setText(owner.memberInfo);
            owner.consultContentTv2.setText(result.cure);
            owner.consultInfoTv.setText(result.descInfo);
			owner.relatedDrugTv.setText(result.diagnose);
			owner.relatedDescTv.setText(result.recommendMedicine);

            if(result.descImage!=null){
            	// Splits on commas, so "a,b,c" gives three ids; a null field keeps the earlier
            	// array of three nulls.
            	owner.descImages=result.descImage.split(",");
            }
            
            if(result.cureImage!=null){
            	owner.cureImages=result.cureImage.split(",");
            }
            
            // Must come after the splits, because showImages reads both arrays.
            owner.showImages();
        }
    }
    
}
