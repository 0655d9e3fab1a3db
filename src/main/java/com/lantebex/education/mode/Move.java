package com.lantebex.education.mode;

public class Move {

}
