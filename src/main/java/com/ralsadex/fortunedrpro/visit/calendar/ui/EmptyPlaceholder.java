package com.ralsadex.fortunedrpro.visit.calendar.ui;

/**
 * 一个空类
 * 
 */
class EmptyPlaceholder
{
}
