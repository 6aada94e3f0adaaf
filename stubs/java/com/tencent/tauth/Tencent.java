package com.tencent.tauth;

/**
 * Stand-in for the QQ sign-in SDK (a sign-in service, not rebuilt). Its presence tells the login
 * that QQ can be offered; the sign-in itself goes through utils.QQLogin on a phone, which logs
 * it, and through the server's QQ QR login on a TV.
 */
public class Tencent {
}
