/*
 * Fixed pair of result code and list for one parsed reply; both references are kept exactly as
 * passed to the constructor.
 */
package com.ralvalix.jkezt.model;

import java.util.List;

/**
 * 服务器应答：结果码（结果标签的文本，没有时为 null）和每个列表标签解析出的 KeyValueStore
 */
public class ResponseResult {
    private final String code;
    private final List list;

    public ResponseResult(String code, List list) {
        this.code = code;
        this.list = list;
    }

    public String getCode() {
        return code;
    }

    public List getList() {
        return list;
    }
}
