/*
 * Address record sent as a request: consignee, street, phone, zip code and a default flag, with
 * province, city and district stored both as long IDs and as names.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import com.ralsadex.mhs.android.service.data.TaskCallback;

public class UserAddress implements TaskCallback {

    private static final long serialVersionUID = 1L;

    private static final String TAG = "UserAddressInfo";

    public long id;    /**主键 */    
    public String consignee;
    public String address;
    public String tel;    /**固定电话 */
    public String zipcode;
    /**
     * Primitive int, so an unset flag reads 0, as do the three region IDs below.
     */
    public int    isDefault;
    public long   province;    /**省 */
    public long   city;    /**市 */
    public long   district;    /**区 */
    public String provinceName;    /**省 */
    public String cityName;    /**市 */
    public String districtName;    /**区 */
    
}
