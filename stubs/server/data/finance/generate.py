#!/usr/bin/env python3
# Stand-in data for the app's servers: writes statements.tsv, the financial statements of the stocks in
# ../stocks.tsv (ETFs, indices and foreign codes have none) that the financial chart TRs (piko0330,
# piko0321) compute their items from: yearly rows 2021-2025 and 2026-2027 estimates, quarterly rows
# 2024/12-2026/09 and two estimated quarters, as a seeded walk from each company's base figures (the same
# output on every run). Run once; the server only reads the file. Amounts are in 100 million won (억원),
# shares in thousands, prices and dividends in won.
import os, random

here = os.path.dirname(os.path.abspath(__file__))

# code: sales, operating margin, growth, assets/sales, equity/assets, shares (thousands), dividend payout
BASE = {
    '005930': (2796000, 0.12, 0.06, 1.5, 0.75, 5969783, 0.30),
    '000660': (429000, 0.15, 0.12, 2.2, 0.60, 728002, 0.15),
    '035420': (68000, 0.19, 0.08, 2.9, 0.62, 158438, 0.10),
    '247540': (14800, 0.07, 0.35, 1.4, 0.45, 97800, 0.05),
    '028300': (520, -0.40, 0.20, 9.0, 0.80, 131000, 0.00),
    '005380': (1176000, 0.07, 0.08, 2.2, 0.38, 209416, 0.25),
    '035720': (61000, 0.09, 0.06, 4.0, 0.55, 442000, 0.05),
    '051910': (426000, 0.07, 0.04, 1.5, 0.45, 70592, 0.20),
    '068270': (19000, 0.35, 0.15, 4.5, 0.75, 216000, 0.10),
    '207940': (15700, 0.34, 0.22, 4.0, 0.65, 71174, 0.00),
    '086520': (66000, 0.08, 0.08, 1.3, 0.45, 133000, 0.02),
    '293490': (10100, 0.11, 0.02, 3.0, 0.45, 82000, 0.00),
    '263750': (4000, 0.10, 0.05, 3.0, 0.70, 64000, 0.00),
}

COLUMNS = ['code', 'period', 'date', 'estimate', 'sales', 'cogs', 'sga', 'op', 'nonop', 'affiliate', 'fx',
           'derivative', 'investgain', 'interest', 'net', 'assets', 'curassets', 'quick', 'investassets',
           'tangible', 'investprop', 'liabilities', 'curliab', 'noncurliab', 'borrowings', 'equity',
           'retained', 'receivables', 'inventory', 'payables', 'cfo', 'cfi', 'cff', 'capex', 'depreciation',
           'shares', 'dps', 'price']

def last_close(code):
    rows = [l.split('\t') for l in open(os.path.join(here, '..', 'daily', code + '.tsv'), encoding='utf-8')
            if l.strip() and not l.startswith('#')]
    return int(rows[-1][4])

def row(code, period, date, est, sales, rnd, base, price):
    _, margin, growth, asset_ratio, eq_ratio, shares, payout = base
    m = margin + rnd.uniform(-0.03, 0.03)
    cogs = sales * (0.62 - m / 2 + rnd.uniform(-0.02, 0.02))
    op = sales * m
    sga = sales - cogs - op
    nonop = sales * rnd.uniform(-0.02, 0.03)
    affiliate = nonop * rnd.uniform(0.1, 0.4)
    fx = nonop * rnd.uniform(-0.3, 0.3)
    derivative = nonop * rnd.uniform(-0.1, 0.1)
    investgain = nonop - affiliate - fx - derivative
    scale = 4 if period == 'Q' else 1
    assets = sales * scale * asset_ratio * rnd.uniform(0.95, 1.05)
    equity = assets * eq_ratio
    liab = assets - equity
    borrow = liab * rnd.uniform(0.2, 0.45)
    interest = borrow * 0.035 / scale
    net = (op + nonop - interest) * 0.76
    curassets = assets * rnd.uniform(0.35, 0.5)
    quick = curassets * rnd.uniform(0.6, 0.8)
    investassets = assets * rnd.uniform(0.05, 0.12)
    tangible = assets * rnd.uniform(0.25, 0.4)
    investprop = assets * rnd.uniform(0.002, 0.02)
    curliab = liab * rnd.uniform(0.55, 0.75)
    noncurliab = liab - curliab
    retained = equity * rnd.uniform(0.7, 0.9)
    receivables = sales * scale * rnd.uniform(0.10, 0.16)
    inventory = cogs * scale * rnd.uniform(0.15, 0.30)
    payables = cogs * scale * rnd.uniform(0.08, 0.15)
    depreciation = tangible * 0.12 / scale
    cfo = net + depreciation + sales * rnd.uniform(-0.03, 0.05)
    capex = depreciation * rnd.uniform(0.9, 1.6)
    cfi = -capex - sales * rnd.uniform(0.0, 0.04)
    cff = -(cfo + cfi) * rnd.uniform(0.3, 0.9)
    dps = max(0, round(net * 1e8 * payout / (shares * 1000) / (1 if period == 'Y' else 4) / 10) * 10)
    values = [sales, cogs, sga, op, nonop, affiliate, fx, derivative, investgain, interest, net, assets, curassets,
              quick, investassets, tangible, investprop, liab, curliab, noncurliab, borrow, equity, retained,
              receivables, inventory, payables, cfo, cfi, cff, capex, depreciation]
    return [code, period, date, est] + ['%.0f' % v for v in values] + [str(shares), str(dps), str(price)]

def main():
    lines = ['# Stand-in data for the app\'s servers: financial statements (made by generate.py). Columns:',
             '# ' + '\t'.join(COLUMNS)]
    for code, base in BASE.items():
        rnd = random.Random(code)
        close = last_close(code)
        sales = base[0]
        years = list(range(2021, 2028))
        for i, year in enumerate(years):
            est = '1' if year >= 2026 else '0'
            # year-end prices walk back from today's close with the earnings
            price = int(close * (1 + base[2]) ** (i - 5) * rnd.uniform(0.8, 1.2)) // 100 * 100 or close
            lines.append('\t'.join(row(code, 'Y', '%d12' % year, est, sales, rnd, base, close if est == '1' else price)))
            sales *= 1 + base[2] + rnd.uniform(-0.05, 0.05)
        qsales = base[0] * (1 + base[2]) ** 3 / 4
        quarters = [(2024, 12), (2025, 3), (2025, 6), (2025, 9), (2025, 12), (2026, 3), (2026, 6), (2026, 9), (2026, 12), (2027, 3)]
        for i, (year, month) in enumerate(quarters):
            est = '1' if (year, month) >= (2026, 12) else '0'
            price = int(close * (1 + base[2]) ** ((i - 8) / 4) * rnd.uniform(0.85, 1.15)) // 100 * 100 or close
            lines.append('\t'.join(row(code, 'Q', '%d%02d' % (year, month), est, qsales, rnd, base, close if est == '1' else price)))
            qsales *= 1 + base[2] / 4 + rnd.uniform(-0.04, 0.04)
    with open(os.path.join(here, 'statements.tsv'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines) + '\n')

if __name__ == '__main__':
    main()
