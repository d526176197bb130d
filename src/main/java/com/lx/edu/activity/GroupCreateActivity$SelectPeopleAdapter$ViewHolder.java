package com.lx.edu.activity;
