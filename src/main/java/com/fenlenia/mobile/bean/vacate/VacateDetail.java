package com.fenlenia.mobile.bean.vacate;

public class VacateDetail {
}
