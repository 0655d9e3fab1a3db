package com.lantebex.education.mode;

public class MoveUp {

}
