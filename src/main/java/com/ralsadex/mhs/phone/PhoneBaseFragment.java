package com.ralsadex.mhs.phone;

/**
 * The fragments of the apps extend this name; the shared behaviour (skin, statistics, progress,
 * dialogs, toasts, login-status broadcasts) is in BaseFragment.
 */
public class PhoneBaseFragment extends BaseFragment {
}
