/*
 * Converts between one course entry and three EmrModels bundle kinds. Each constructor copies in
 * the ids, text, date and arrays. The to-methods build fresh bundles back out: CheckupGroup
 * through toDescription, TreatmentBundle through toDiagnosis and DiseaseBundle through toCure.
 */
package com.ralsadex.fortunedrpro.emr.model;

import com.ralsadex.fortunedrpro.emr.EmrModels.CheckupGroup;
import com.ralsadex.fortunedrpro.emr.EmrModels.DiseaseBundle;
import com.ralsadex.fortunedrpro.emr.EmrModels.TreatmentBundle;
import com.ralsadex.fortunedrpro.emr.EmrModels.VaccineRecord;

import java.util.Arrays;
import java.util.List;

public class CourseEntry {
	
	public static final int TYPE_DESCRIPTION = 1;
	public static final int TYPE_DIAGNOSIS = 2;
	public static final int TYPE_CURE = 3;
	
	public int state = 1;
	public int kind = 0;
	public int patientId = 0;
	public int recordId = 0;
	/**
	 * Stays -1 unless the entry is built from a CheckupGroup with a non-null severity;
	 * toDescription passes it out even when it is -1.
	 */
	public int severity = -1;
	public String createDate = "";
	public String description = "";
	/**
	 * Fixed-size lists from Arrays.asList that write through to the bundle's array, so add or
	 * remove throws UnsupportedOperationException.
	 */
	public List<Attachment> attachments = null;
	public List<VaccineRecord> drugs = null;
	
	public CourseEntry() {
	}
	
	public CourseEntry(TreatmentBundle p) {
		
		if (p.courseId != null) {
			// The bundle's courseId goes into patientId; null wrapper fields are skipped, so the 0
			// defaults stay.
			this.patientId = p.courseId;
		}
		if (p.id != null) {
			this.recordId = p.id;
		}
		if (p.attachments != null) {
			this.attachments = Arrays.asList(p.attachments);
		}
		// There is no null check here, so a null description or date replaces the empty-string
		// default.
		this.description = p.description;
		this.createDate = p.createDate;
	}
	
	public CourseEntry(CheckupGroup p) {
		
		if (p.courseId != null) {
			this.patientId = p.courseId;
		}
		if (p.id != null) {
			this.recordId = p.id;
		}
		if (p.severity != null) {
			this.severity = p.severity;
		}
		if (p.attachments != null) {
			this.attachments = Arrays.asList(p.attachments);
		}
		this.description = p.description;
		this.createDate = p.createDate;
	}
	
	public CourseEntry(DiseaseBundle p) {
		
		if (p.courseId != null) {
			this.patientId = p.courseId;
		}
		if (p.id != null) {
			this.recordId = p.id;
		}
		if (p.drugs != null) {
			this.drugs = Arrays.asList(p.drugs);
		}
		if (p.attachments != null) {
			this.attachments = Arrays.asList(p.attachments);
		}
		this.description = p.description;
		this.createDate = p.createDate;
	}
	
	public CheckupGroup toDescription() {
		
		// Only description and severity go out; ids, date, attachments and drugs stay at the new
		// bundle's defaults, as in the two methods below.
		CheckupGroup item = new CheckupGroup();
		item.description = description;
		item.severity = severity;
		return item;
	}
	
	public TreatmentBundle toDiagnosis() {
		
		TreatmentBundle bundle = new TreatmentBundle();
		bundle.description = description;
		return bundle;
	}
	
	public DiseaseBundle toCure() {
		
		DiseaseBundle bundle = new DiseaseBundle();
		bundle.description = description;
		return bundle;
	}

}
