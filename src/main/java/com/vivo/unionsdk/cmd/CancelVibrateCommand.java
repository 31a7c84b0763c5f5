package com.vivo.unionsdk.cmd;

/** A command without parameters. */
public class CancelVibrateCommand extends BaseCommand {
}
