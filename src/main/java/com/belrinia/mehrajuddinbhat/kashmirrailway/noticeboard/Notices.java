package com.belrinia.mehrajuddinbhat.kashmirrailway.noticeboard;

/**
 * The notices of NoticeBoardList, which holds them itself in its title and body lists.
 */
public class Notices {
}
