package com.zenrodex.bean;

/**
 * 基本公积金明细，字段与补充公积金明细相同
 */
public class PriDetail extends BcPriDetail {
}
