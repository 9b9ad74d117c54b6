package com.torsarix.search.event;

/**
 * Desc: 域名更新时候触发的通知
 */

public class DomainUrlEvent {
}
