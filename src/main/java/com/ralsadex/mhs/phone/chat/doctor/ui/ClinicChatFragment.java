package com.ralsadex.mhs.phone.chat.doctor.ui;

/**
 * The clinic chat with one patient's consultation, as the patient-news notification opens it: the
 * consultation chat page itself (it reads the same "consuId" and "pageType").
 */
public class ClinicChatFragment extends ChatFragmentV2 {

    /** Where the chat's pictures and voice files are kept: the chat screens' cache folder. */
    public static final String CACHE_DIR = ChatBaseFragment.imCacheDir;
}
