/*
 * Reuses FragmentZoneCourse, only pointing its url field at the recommended courses address.
 */
package com.meltetor.coursefragment;

import com.meltetor.constants.UrlConstants;

/**
 * 课程首页－推荐
 */
public class FragmentRecommendCourse extends FragmentZoneCourse {

    public FragmentRecommendCourse() {
        url = UrlConstants.URL_COURSE_RECOMMEND;
    }
}
