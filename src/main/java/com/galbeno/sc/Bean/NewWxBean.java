package com.galbeno.sc.Bean;

/**
 * WeChat Pay data of pay/sign (pay_type 3): the fields of the WeChat PayReq, as order/pay answers them.
 */
public class NewWxBean extends WxBean {
}
