/*
 * Classifies URLs by prefix: tel: links, and a fixed set of payment and course-flow pages on the
 * shop host.
 */
package com.meltetor.util;

public class UrlStringUtil {
    public static boolean isTelUrl(String url){
    	return url.startsWith("tel:");
    }
    public static boolean isPayUrl(String url){
    	return url.startsWith("http://shop.example/payments/prepay")
    			||url.startsWith("http://shop.example/courses/toLiabilityWaiver")
    			||url.startsWith("http://shop.example/courses/wannaRetrain")
    			||url.startsWith("http://shop.example/payments/choose_card")
    			;
    }
}
