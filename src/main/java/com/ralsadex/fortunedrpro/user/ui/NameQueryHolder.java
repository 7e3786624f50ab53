package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;

/**
 * What a name lookup started from the bank card page needs when it returns: the page and the card.
 */
class NameQueryHolder {
    final AddBankClickListener host;
    final UserServiceAddons.BankCardInfo bean;

    NameQueryHolder(AddBankClickListener host, UserServiceAddons.BankCardInfo bean) {
        this.host = host;
        this.bean = bean;
    }
}
