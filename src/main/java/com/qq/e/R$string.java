package com.qq.e;

public final class R$string {
  public static final int app_name = 2131755041;

  private R$string() {
  }
}
