package com.talsalia.taohuatong.entity;

import java.io.Serializable;

/**
 * Recommended goods that the search screens pass along unread.
 */
public class CommodyListTj implements Serializable {
}
